#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric (its host here) from the
# launcher, ui.SplashActivity, following the screen it opens. The run and the stand-in speaker (its
# own JVM) share a network namespace whose loopback carries multicast, so nothing leaves this
# machine. Needs root (unshare).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
CP="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
# jupnp takes itself for Android where android.os.Build is on the class path: the stand-in goes without it
SPEAKER_CP="$(echo "$CP" | tr ':' '\n' | grep -v '/android-all-' | paste -sd: -)"
exec unshare -n bash -c 'ip link set lo up multicast on && ip route add 239.0.0.0/8 dev lo
  java -cp "$1" com.dravovex.remote.standin.StandInSpeaker > target/standin-speaker.log 2>&1 &
  trap "kill $!" EXIT
  java -Dremote.user_country_url=http://127.0.0.1:9/json \
       -Dremote.firmware_json_url=http://127.0.0.1:9/firmware.json \
       -Dremote.privacy_policy_url=http://127.0.0.1:9/policy.json \
       -Dremote.speaker_setup_address=127.0.0.1 \
       --add-opens java.base/java.io=ALL-UNNAMED \
       -cp "$2" com.dravovex.remote.StartMain' start "$SPEAKER_CP" "$CP"
