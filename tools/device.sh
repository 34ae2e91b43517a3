#!/usr/bin/env bash
# Stand-in for a phone: builds, starts the backend stand-in and the app under Robolectric, then plays the phone
# from commands on stdin (stubs/device/com/mx/cymerex/stub/device/DeviceSession.java; 'help' lists them).
#   tools/device.sh                                        interactive
#   tools/device.sh < stubs/device/example-session.txt     scripted (one command per line, # comments)
# JVM options: DEVICE_OPTS="-Ddevice.qualifiers=w411dp-h891dp-xxhdpi -Ddevice.port=18080 -Ddevice.referrer=utm_source=x"
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -Pdevice test-compile </dev/null >&2   # </dev/null: the build's exec step would swallow our stdin
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" ${DEVICE_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/device.classpath)" com.mx.cymerex.stub.device.DeviceSession
