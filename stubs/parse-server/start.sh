#!/usr/bin/env bash
# Starts the app's backend on this machine: a private PostgreSQL 15 cluster on loopback, then
# parse-server (server.js) at http://127.0.0.1:1337/parse in the background. Returns once the
# server answers; returns at once if it is already up.
# Settings (environment): PARSE_DATA_DIR (default /tmp/parse-server-stub: database, files, mails,
# logs), PGPORT (default 55432), PORT (default 1337).
set -euo pipefail
cd "$(dirname "$0")"
export DATA_DIR="${PARSE_DATA_DIR:-/tmp/parse-server-stub}"
export PORT="${PORT:-1337}"
PGPORT="${PGPORT:-55432}"
PGDATA="$DATA_DIR/pg"
HEALTH="http://127.0.0.1:$PORT/parse/health"

if curl -sf "$HEALTH" >/dev/null 2>&1; then
  exit 0
fi

[ -d node_modules ] || npm ci --no-audit --no-fund

PGBIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)"
# PostgreSQL refuses to run as root: run it as the postgres user then.
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

mkdir -p "$DATA_DIR"
if ! "$PGBIN/pg_isready" -q -h 127.0.0.1 -p "$PGPORT"; then
  if [ ! -f "$PGDATA/PG_VERSION" ]; then
    mkdir -p "$PGDATA"
    if [ "$(id -u)" = 0 ]; then chown postgres: "$PGDATA"; fi
    as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres -A trust >/dev/null
  fi
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w -s start \
    -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$PGDATA"
fi
if ! "$PGBIN/psql" -h 127.0.0.1 -p "$PGPORT" -U postgres -Atc \
    "select 1 from pg_database where datname = 'parse'" | grep -q 1; then
  "$PGBIN/createdb" -h 127.0.0.1 -p "$PGPORT" -U postgres parse
fi

export DATABASE_URI="postgres://postgres@127.0.0.1:$PGPORT/parse"
setsid nohup node server.js >"$DATA_DIR/parse-server.log" 2>&1 </dev/null &
echo $! >"$DATA_DIR/parse-server.pid"

for _ in $(seq 1 120); do
  if curl -sf "$HEALTH" >/dev/null 2>&1; then
    exit 0
  fi
  if ! kill -0 "$(cat "$DATA_DIR/parse-server.pid")" 2>/dev/null; then
    cat "$DATA_DIR/parse-server.log" >&2
    exit 1
  fi
  sleep 0.5
done
echo "parse-server did not answer at $HEALTH" >&2
exit 1
