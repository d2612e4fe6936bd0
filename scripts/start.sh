#!/usr/bin/env bash
# The start command: builds the app, starts the fleet-service stand-in on a free port, points the
# JVM's http proxy at it and runs the app under Robolectric, driven by commands on standard input
# (type 'help'). Options: --seed FILE (another seed for the stand-in), --no-server (the proxy points
# at a port where nothing answers), --server-port PORT (use a stand-in you started yourself with
# `java stubs/server/FleetService.java PORT [SEED]`, which you may stop or restart meanwhile).
# Logs: the stand-in's (calls, mails it would send) in target/fleet-service.log, the app's (Android and
# Robolectric messages, stack traces) in target/app-log.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
seed=stubs/server/seed.txt server=1
while [ $# -gt 0 ]; do
  case $1 in
    --seed) seed=$2; shift 2 ;;
    --no-server) server=0; shift ;;
    --server-port) server=2 port=$2; shift 2 ;;
    *) echo "usage: scripts/start.sh [--seed FILE] [--no-server] [--server-port PORT]" >&2; exit 2 ;;
  esac
done
build() { mvn -q -B "$@" test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2; }
build -o || build
if [ $server = 1 ]; then
  java stubs/server/FleetService.java 0 "$seed" > target/fleet-service.log 2>&1 &
  pid=$!
  trap 'kill $pid 2>/dev/null' EXIT
  for _ in $(seq 100); do grep -q '127.0.0.1:' target/fleet-service.log 2>/dev/null && break; sleep 0.2; done
  port=$(sed -n 's/.*127\.0\.0\.1:\([0-9]*\).*/\1/p' target/fleet-service.log | head -1)
  [ -n "$port" ] || { cat target/fleet-service.log >&2; exit 1; }
elif [ $server = 0 ]; then
  port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
fi
case $server in
  0) echo "no fleet service: the proxy 127.0.0.1:$port does not answer" >&2 ;;
  1) echo "fleet service stand-in on 127.0.0.1:$port (log: target/fleet-service.log)" >&2 ;;
  2) echo "using the fleet service on 127.0.0.1:$port" >&2 ;;
esac
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -Dgoogle.places.textsearch.url="http://maps.googleapis.example/maps/api/place/textsearch/xml?" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.fennonex.fleetmanagamen.driver.StartDriver 2>target/app-log.txt
