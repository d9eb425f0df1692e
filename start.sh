#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric (its host here) from the
# launcher, ui.SplashActivity, following the screen it opens.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
java -Dremote.user_country_url=http://127.0.0.1:9/json \
     -Dremote.firmware_json_url=http://127.0.0.1:9/firmware.json \
     -Dremote.privacy_policy_url=http://127.0.0.1:9/policy.json \
     --add-opens java.base/java.io=ALL-UNNAMED \
     -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.dravovex.remote.StartMain
