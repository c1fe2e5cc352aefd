#!/bin/sh
# Starts PostgreSQL on localhost as the user postgres, where none runs yet, and loads the schema.
set -e
if ! pg_isready -q -h localhost; then
    D=/tmp/calvatia-pgdata
    if [ ! -d $D ]; then
        mkdir -p $D && chown postgres $D
        runuser -u postgres -- initdb -D $D -A trust -U postgres >/dev/null
    fi
    runuser -u postgres -- pg_ctl -D $D -l $D/log -o "-k /tmp" -w start
fi
psql -h localhost -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname='calvatia'" | grep -q 1 \
    || psql -h localhost -U postgres -c "CREATE DATABASE calvatia"
psql -q -h localhost -U postgres -d calvatia -f src/main/resources/schema.sql
