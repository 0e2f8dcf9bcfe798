#!/usr/bin/env bash
# Unpacks each AAR of $1 (copied there by dependency:copy-dependencies, versions stripped):
# classes.jar and libs/*.jar are merged into $2 (the module's class folder); res/, the manifest
# and R.txt go to $3/<name>/ for the app's aapt run.
set -euo pipefail
aars=$1 classes=$2 out=$3
mkdir -p "$classes" "$out"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  work="$out/$name"
  rm -rf "$work" && mkdir -p "$work"
  unzip -q -o "$aar" -d "$work"
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  rm -f "$work"/classes.jar
done
