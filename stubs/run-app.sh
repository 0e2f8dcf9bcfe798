#!/bin/bash
# Starts the app in its host (Robolectric) against the API stand-in: stubs/host/AppHost.kt.
#   bash stubs/run-app.sh [main] [texts to click...]
# "main" signs in by a trial first. Prints the texts on screen; screenshots go to
# build/app/$TARGET/screens/ (TARGET defaults to target).
cd "$(dirname "$0")/.." || exit 1
args=$(IFS='|'; echo "$*")
mvn -B -q test -Dtarget.name="${TARGET:-target}" -Dtest=AppHost \
    -Dsurefire.failIfNoSpecifiedTests=false -Dapp.args="$args" \
    -Dapp.screens="$PWD/build/app/${TARGET:-target}/screens" 2>&1 \
  | grep -E '^(API stand-in|click|screen|screenshot):|ERROR|FAIL|Exception' | grep -v '^\[ERROR\] *$'
test "${PIPESTATUS[0]}" = 0
