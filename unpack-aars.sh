#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aar-files into $1/aar/<name> and merges its classes into $1/classes,
# so that the module's jar carries them.
set -euo pipefail
T="$1"; rm -rf "$T/aar" "$T/classes"; mkdir -p "$T/aar" "$T/classes"
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d="$T/aar/$n"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x "META-INF/*" -d "$T/classes" >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    # Kotlin finds top-level functions (core-ktx's bundleOf, toBitmap...) through META-INF/*.kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$T/classes" >/dev/null 2>&1 || true; fi
  done
done
