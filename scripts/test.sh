#!/usr/bin/env bash
# Starts the databases, then builds the library and runs every test.
set -e
cd "$(dirname "$0")/.."
bash scripts/databases.sh
mvn -B test
