#!/usr/bin/env bash
# Starts the databases and runs the example on PostgreSQL (the default) or MariaDB (mysql).
set -e
cd "$(dirname "$0")/.."
case "${1:-postgresql}" in
	mysql) url=jdbc:mysql://localhost:3306/detached ;;
	postgresql) url=jdbc:postgresql://localhost:5432/detached ;;
	*) echo "usage: $0 [mysql|postgresql]" >&2; exit 2 ;;
esac
bash scripts/databases.sh
mvn -B -q test-compile exec:java -Dexec.args="$url detached detached"
