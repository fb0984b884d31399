-- Tables of the activity module (lucky draws, rewards, uploaded photos). Loaded by bin/services.

CREATE TABLE IF NOT EXISTS t_activity_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(128),
  weixin_id VARCHAR(64),
  start_time BIGINT,
  end_time BIGINT,
  gap_type INT DEFAULT 0,
  gap_time BIGINT DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_activity_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  activity_id BIGINT,
  weixin_user_id BIGINT,
  create_time BIGINT,
  head_img VARCHAR(512),
  nick_name VARCHAR(128),
  KEY idx_user (activity_id, weixin_user_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_activity_user_upload_files (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  activity_id BIGINT,
  weixin_user_id BIGINT,
  day_time BIGINT,
  create_time BIGINT,
  lat BIGINT,
  lng BIGINT,
  upload_img TEXT,
  KEY idx_user_day (activity_id, weixin_user_id, day_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_activity_reward_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  activity_id BIGINT,
  weixin_user_id BIGINT,
  dolog_id BIGINT,
  user_ip VARCHAR(64),
  sender_type INT,
  item_id BIGINT,
  class_name VARCHAR(255),
  content_json TEXT,
  count INT,
  sender_time BIGINT,
  receive_time BIGINT,
  sender_id BIGINT,
  decide INT,
  KEY idx_dolog (activity_id, weixin_user_id, dolog_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_luck_draw_item (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  activity_id BIGINT,
  probability INT,
  class_name VARCHAR(255),
  item_content_json TEXT,
  sender_type INT,
  KEY idx_activity (activity_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_lucky_draw_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  activity_id BIGINT,
  weixin_user_id BIGINT,
  lucky_time BIGINT,
  KEY idx_user (activity_id, weixin_user_id, lucky_time)
) DEFAULT CHARSET=utf8mb4;
