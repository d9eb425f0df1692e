#!/usr/bin/env bash
# The test command. Builds and resolves everything first, then runs the tests without network in a
# network namespace of their own, where loopback carries multicast (UPnP discovery runs there
# between the app and the stand-in speaker; nothing leaves this machine). Needs root (unshare).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:get -Dartifact=org.apache.maven.surefire:surefire-junit4:3.2.5
mvn -B -q dependency:get -Dartifact=org.apache.maven.surefire:common-junit4:3.2.5
exec unshare -n bash -c 'ip link set lo up multicast on && ip route add 239.0.0.0/8 dev lo && mvn -B -o test'
