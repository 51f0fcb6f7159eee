#!/usr/bin/env bash
# Copies src/main/java, less the files listed in excluded-sources.txt, to $2/src; then aapt2 compiles src/main/res
# with the resources of every AAR, writes R for the app and each library package, and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
AAR="$1"; T="$2"; FW_JAR="$3"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$T/src"; mkdir -p "$T/src"
grep -v '^\s*#' "$ROOT/excluded-sources.txt" | sed -n 's#^src/main/java/##p' > "$T/excluded.txt" || true
cp -r "$ROOT/src/main/java/." "$T/src/"
( cd "$T/src" && tr '\n' '\0' < "$T/excluded.txt" | xargs -0 -r rm -f )

W="$T/aapt"; rm -rf "$W" "$T/generated-sources/r"; mkdir -p "$W/flat" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
FW="$W/android-33-res.apk"
( cd "$W" && unzip -q -o "$FW_JAR" resources.arsc AndroidManifest.xml && zip -q -0 "$FW" resources.arsc AndroidManifest.xml && rm resources.arsc AndroidManifest.xml )
overlays=(); pkgs=()
for d in "$AAR"/*/; do
  n=$(basename "$d"); p=""
  [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$W/flat/$n.zip"; overlays+=(-R "$W/flat/$n.zip"); fi
done
aapt2 compile --dir "$ROOT/src/main/res" -o "$W/flat/app.zip"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ROOT/src/main/AndroidManifest.xml" | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
stable=(); [ -f "$ROOT/src/main/res-ids.txt" ] && stable=(--stable-ids "$ROOT/src/main/res-ids.txt")
aapt2 link -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" --auto-add-overlay "${overlays[@]}" -R "$W/flat/app.zip" \
  "${stable[@]}" --java "$T/generated-sources/r" --extra-packages "$extra" --min-sdk-version 24 --target-sdk-version 34 \
  -o "$T/resources.ap_" 2> >(grep -v 'Unknown chunk type' >&2)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$ROOT/src/main/AndroidManifest.xml" "$T/resources.ap_" "$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"
