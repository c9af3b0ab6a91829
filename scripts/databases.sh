#!/usr/bin/env bash
# Installs (when absent) and starts MariaDB and the machine's PostgreSQL on localhost, and creates
# on both a database "detached" owned by the user "detached" (password "detached").
# Run twice, it changes nothing.
set -e

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS detached;
CREATE USER IF NOT EXISTS 'detached'@'localhost' IDENTIFIED BY 'detached';
CREATE USER IF NOT EXISTS 'detached'@'127.0.0.1' IDENTIFIED BY 'detached';
GRANT ALL PRIVILEGES ON detached.* TO 'detached'@'localhost';
GRANT ALL PRIVILEGES ON detached.* TO 'detached'@'127.0.0.1';
SQL

cluster=$(pg_lsclusters -h | head -n 1)
version=$(echo "$cluster" | awk '{print $1}')
name=$(echo "$cluster" | awk '{print $2}')
if [ "$(echo "$cluster" | awk '{print $4}')" != "online" ]; then
	pg_ctlcluster "$version" "$name" start
fi
psql_postgres() {
	runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"
}
if [ "$(psql_postgres "SELECT 1 FROM pg_roles WHERE rolname = 'detached'")" != "1" ]; then
	psql_postgres "CREATE ROLE detached LOGIN PASSWORD 'detached'"
fi
if [ "$(psql_postgres "SELECT 1 FROM pg_database WHERE datname = 'detached'")" != "1" ]; then
	psql_postgres "CREATE DATABASE detached OWNER detached"
fi
