-- Tables of the shared walnut basic services (orgs, products, users, customer service, tip messages). Loaded by bin/services.

CREATE TABLE IF NOT EXISTS t_district_area (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_module_function (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  module_name VARCHAR(255),
  url VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_hasten_order_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_code VARCHAR(64),
  org_id BIGINT,
  org_type INT,
  level INT,
  user_id BIGINT,
  user_type INT,
  user_name VARCHAR(255),
  desc1 TEXT,
  create_time BIGINT,
  KEY idx_order (org_id, org_type, order_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_kf_user_advice_msg (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  user_id BIGINT,
  user_type INT,
  contact VARCHAR(64),
  msg VARCHAR(1024),
  img_ur1 VARCHAR(255),
  img_ur2 VARCHAR(255),
  img_ur3 VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_tip_msg (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  title VARCHAR(255),
  content VARCHAR(1024),
  level INT,
  msg_type INT,
  create_time BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_corp_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  eshop_weixin_id VARCHAR(64),
  pay_weixin_id VARCHAR(64),
  link_telephone VARCHAR(64),
  province VARCHAR(255),
  city VARCHAR(255),
  district VARCHAR(255),
  title VARCHAR(255),
  sniper VARCHAR(255),
  address VARCHAR(255),
  lat BIGINT,
  lng BIGINT,
  shop_select_policy INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_shop_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  eshop_weixin_id VARCHAR(64),
  pay_weixin_id VARCHAR(64),
  link_telephone VARCHAR(64),
  province VARCHAR(255),
  city VARCHAR(255),
  district VARCHAR(255),
  title VARCHAR(255),
  sniper VARCHAR(255),
  address VARCHAR(255),
  lat BIGINT,
  lng BIGINT,
  org_id BIGINT,
  org_type INT,
  code VARCHAR(64),
  telephone VARCHAR(64),
  distribution INT,
  wechat_qrcode VARCHAR(255),
  weixin_scene_id VARCHAR(128),
  KEY idx_org (org_id, org_type),
  KEY idx_code (code),
  KEY idx_scene (eshop_weixin_id, weixin_scene_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_platform_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  promotion_code VARCHAR(64),
  open_id VARCHAR(64),
  weixin_id VARCHAR(64),
  head_image VARCHAR(255),
  nick_name VARCHAR(255),
  KEY idx_promotion_code (promotion_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_brand (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  head_img VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_org_product (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  name VARCHAR(255),
  start_time BIGINT,
  end_time BIGINT,
  brand_id BIGINT,
  head_img VARCHAR(255),
  head_img_json TEXT,
  desc_img_json TEXT,
  desc1 TEXT,
  product_region VARCHAR(255),
  is_recycled INT,
  is_receipt INT,
  weight VARCHAR(255),
  expiry_date VARCHAR(255),
  perunit VARCHAR(255),
  specs VARCHAR(255),
  price BIGINT,
  sales_price BIGINT,
  business_price BIGINT,
  courier_price BIGINT,
  pickup_way INT,
  pickup_address BIGINT,
  express_way INT,
  nstatus INT,
  viewsales_count BIGINT,
  sales_volume BIGINT,
  KEY idx_org (org_id, org_type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_bind_org_user4wechat (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  weixin_id VARCHAR(64),
  open_id VARCHAR(64),
  KEY idx_user (weixin_id, open_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_courier_tracks (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT,
  mobile VARCHAR(64),
  lat BIGINT,
  lng BIGINT,
  time BIGINT,
  KEY idx_user (user_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_courier_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  user_name VARCHAR(255),
  mobile VARCHAR(64),
  is_work INT,
  work_state INT,
  weixin_id VARCHAR(64),
  open_id VARCHAR(64),
  nick_name VARCHAR(255),
  head_image VARCHAR(255),
  geographical TEXT,
  KEY idx_mobile (mobile),
  KEY idx_org (org_id, org_type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_org_user4telephone (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  telephone_userid BIGINT,
  org_id BIGINT,
  org_type INT,
  consumer_type INT,
  surname VARCHAR(64),
  nick_name VARCHAR(255),
  telephone VARCHAR(64),
  district VARCHAR(255),
  country VARCHAR(255),
  province VARCHAR(255),
  city VARCHAR(255),
  sex INT,
  create_time BIGINT,
  nstatus INT,
  KEY idx_user (telephone_userid, org_id, org_type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_org_user4weixin (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  weixin_id VARCHAR(64),
  open_id VARCHAR(64),
  consumer_type INT,
  history_buy INT,
  history_owe INT,
  history_receipt INT,
  promotion_user BIGINT,
  headimgurl VARCHAR(255),
  nickname VARCHAR(255),
  city VARCHAR(255),
  country VARCHAR(255),
  province VARCHAR(255),
  sex INT,
  create_time BIGINT,
  KEY idx_user (weixin_id, open_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_org_user_address (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT,
  org_type INT,
  user_id BIGINT,
  user_type INT,
  name VARCHAR(255),
  surname VARCHAR(64),
  sex INT,
  telephone VARCHAR(64),
  country VARCHAR(255),
  province VARCHAR(255),
  city VARCHAR(255),
  district VARCHAR(255),
  district_id BIGINT,
  title VARCHAR(255),
  sniper VARCHAR(255),
  address VARCHAR(255),
  format_address VARCHAR(255),
  lat BIGINT,
  lng BIGINT,
  is_default INT,
  nstatus INT,
  link_org_id BIGINT,
  link_org_type INT,
  user_code VARCHAR(64),
  create_time BIGINT,
  update_time BIGINT,
  KEY idx_user (user_id, user_type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_telephone_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nick_name VARCHAR(255),
  sex INT,
  country VARCHAR(255),
  province VARCHAR(255),
  city VARCHAR(255),
  create_time BIGINT,
  surname VARCHAR(64),
  telephone VARCHAR(64),
  district VARCHAR(255),
  KEY idx_telephone (telephone)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_address4org (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  address_id BIGINT,
  org_id BIGINT,
  org_type INT,
  create_time BIGINT,
  KEY idx_address (address_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_weixin_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nick_name VARCHAR(255),
  sex INT,
  country VARCHAR(255),
  province VARCHAR(255),
  city VARCHAR(255),
  create_time BIGINT,
  weixin_id VARCHAR(64),
  openid VARCHAR(64),
  unionid VARCHAR(64),
  headimgurl VARCHAR(255),
  privilege VARCHAR(1024),
  subscribe_time BIGINT,
  KEY idx_openid (weixin_id, openid)
) DEFAULT CHARSET=utf8mb4;
