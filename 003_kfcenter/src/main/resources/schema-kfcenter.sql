-- Tables of the phone line's entities (003_kfcenter). Loaded by bin/services.

CREATE TABLE IF NOT EXISTS t_kf_corp_kfinfo (
  corp_id BIGINT PRIMARY KEY,
  name VARCHAR(64),
  state INT,
  sip_tels VARCHAR(1024),
  kf_tels VARCHAR(1024),
  load_tels VARCHAR(1024),
  human_tels VARCHAR(1024)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_callinfo (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usertel VARCHAR(32),
  calltel VARCHAR(32),
  ring_time BIGINT,
  connected_time BIGINT,
  hangup_time BIGINT,
  call_type INT,
  human_service_time BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usertel VARCHAR(32),
  callid BIGINT,
  order_id VARCHAR(64),
  eshop_order VARCHAR(64),
  shop_product_id BIGINT,
  product_name VARCHAR(128),
  brand BIGINT,
  brand_name VARCHAR(128),
  specification VARCHAR(128),
  shop_id BIGINT,
  district_id BIGINT,
  province VARCHAR(64),
  city VARCHAR(64),
  district VARCHAR(64),
  title VARCHAR(256),
  sniper VARCHAR(256),
  address VARCHAR(512),
  lat BIGINT,
  lng BIGINT,
  count INT,
  create_time BIGINT,
  order_state INT,
  KEY idx_usertel (usertel),
  KEY idx_callid (callid),
  KEY idx_eshop_order (eshop_order)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_user_habits (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usertel VARCHAR(32),
  shop_id BIGINT,
  surname VARCHAR(64),
  sex INT,
  district_id BIGINT,
  province VARCHAR(64),
  city VARCHAR(64),
  district VARCHAR(64),
  sniper VARCHAR(256),
  title VARCHAR(256),
  address VARCHAR(512),
  lat BIGINT,
  lng BIGINT,
  shop_product_id BIGINT,
  product_name VARCHAR(128),
  brand_id BIGINT,
  brand_name VARCHAR(128),
  specification VARCHAR(128),
  count INT,
  voiceids VARCHAR(1024),
  create_time BIGINT,
  update_time BIGINT,
  KEY idx_usertel_shop (usertel, shop_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_user_address (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usertel VARCHAR(32),
  shop_id BIGINT,
  voice_id BIGINT,
  district_id BIGINT,
  province VARCHAR(64),
  city VARCHAR(64),
  district VARCHAR(64),
  title VARCHAR(256),
  sniper VARCHAR(256),
  address VARCHAR(512),
  lng BIGINT,
  lat BIGINT,
  create_time BIGINT,
  update_time BIGINT,
  lastused_time BIGINT,
  KEY idx_usertel_shop (usertel, shop_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_user_product (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usertel VARCHAR(32),
  shop_id BIGINT,
  shop_product_id BIGINT,
  product_name VARCHAR(128),
  brand_id BIGINT,
  brand_name VARCHAR(128),
  specification VARCHAR(128),
  voice_id BIGINT,
  create_time BIGINT,
  update_time BIGINT,
  lastused_time BIGINT,
  KEY idx_usertel_shop (usertel, shop_id)
) DEFAULT CHARSET=utf8mb4;
