#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric (its host here) from the
# launcher, ui.SplashActivity, following the screen it opens: prints its views and saves
# target/start.png. `bash start.sh --onboarded` starts as after the first onboarding (the main
# screen with its speaker list). The run starts its stand-ins itself (StartRun: the start-up
# fetches' HTTP hosts in-process, one speaker as its own JVM) in a network namespace whose loopback
# carries multicast, so nothing leaves this machine. Needs root (unshare).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
exec unshare -n bash -c 'ip link set lo up multicast on && ip route add 239.0.0.0/8 dev lo &&
  exec java -Dremote.speaker_setup_address=127.0.0.1 -Dremote.speaker_scan_network=127. --add-opens java.base/java.io=ALL-UNNAMED \
       -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.dravovex.remote.StartMain "$@"' start "$@"
