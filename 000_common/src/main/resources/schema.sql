-- Tables of the shared entities (MariaDB). Loaded by bin/services.

CREATE TABLE IF NOT EXISTS t_tts_voice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  text VARCHAR(1024),
  voice_url VARCHAR(512),
  create_time BIGINT,
  finish_time BIGINT,
  nstate INT,
  voice_type INT,
  KEY idx_text (text(255)),
  KEY idx_nstate (nstate)
) DEFAULT CHARSET=utf8mb4;
