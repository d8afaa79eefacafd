#!/usr/bin/env bash
# The app's start: builds it, then runs it under Robolectric with its stand-ins (see README.md).
# Commands for the screen are read from standard input, one a line; with none, it shows the first screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -o test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath < /dev/null \
  || mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dorg.slf4j.simpleLogger.defaultLogLevel=warn -cp "target/test-classes:target/classes:$(cat target/start.classpath)" cas.com.br.controlecas.start.Start
