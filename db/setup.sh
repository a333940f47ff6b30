#!/usr/bin/env bash
# MariaDB for CalteRo: installs it when missing, starts it when it isn't running, and creates the
# database and user that config.yml names (caltero) and the tests' database (caltero_test).
# Run as root; running it again changes nothing.
set -euo pipefail

if ! command -v mysqld >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
	service mariadb start >/dev/null 2>&1 || {
		mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
		(mysqld_safe >/dev/null 2>&1 &)
	}
	for i in $(seq 60); do
		mysqladmin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
	mysqladmin ping --silent
fi

mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS caltero CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS caltero_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'caltero'@'localhost' IDENTIFIED BY 'caltero';
GRANT ALL PRIVILEGES ON caltero.* TO 'caltero'@'localhost';
GRANT ALL PRIVILEGES ON caltero_test.* TO 'caltero'@'localhost';
SQL
