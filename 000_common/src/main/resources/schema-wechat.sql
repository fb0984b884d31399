-- Tables of the WeChat accounts (MariaDB). Loaded by bin/services.

CREATE TABLE IF NOT EXISTS t_weixin_account (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  weixin_id VARCHAR(64),
  name VARCHAR(128),
  type INT,
  token VARCHAR(128),
  aes_key VARCHAR(128),
  nstatus INT,
  secure_domain VARCHAR(255),
  qrurl VARCHAR(512),
  icon_url VARCHAR(512),
  org_id BIGINT,
  org_type INT,
  service_type_info INT,
  verify_type_info INT,
  origin_id VARCHAR(64),
  principal_name VARCHAR(255),
  is_open_card INT,
  is_open_pay INT,
  is_open_scan INT,
  is_open_shake INT,
  is_open_store INT,
  KEY idx_weixin_id (weixin_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_weixin_auth_link (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  componet_app_id VARCHAR(64),
  weixin_app_id VARCHAR(64),
  open_auth_code VARCHAR(512),
  open_auth_code_expired_time BIGINT,
  func_info VARCHAR(255),
  auth_time BIGINT,
  refresh_token VARCHAR(512),
  KEY idx_app (componet_app_id, weixin_app_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_wechat_menu (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  weixin_id VARCHAR(64),
  menu_json TEXT,
  KEY idx_weixin_id (weixin_id)
) DEFAULT CHARSET=utf8mb4;
