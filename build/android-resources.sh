#!/bin/bash
# Android build steps Maven cannot do itself; run by maven-antrun-plugin (<exec>) in generate-sources.
#  1. unpack every AAR that dependency:copy-dependencies copied to <aar-files-dir> into <aar-dir>/<name>/
#  2. extract each AAR's classes.jar and libs/*.jar into <classes-dir> (target/classes), which is on the
#     compile and test class path (Maven puts no AAR on a class path)
#  3. aapt (v1, Debian): R.java for the app and for every library package that has resources, and the
#     resource apk (resources.arsc + compiled XML + assets) that Robolectric loads
# usage: android-resources.sh <manifest> <app-res> <app-assets> <aar-files-dir> <aar-dir> <classes-dir> <gen-dir> <out-apk> <framework-res.apk>
set -euo pipefail
MANIFEST=$1 RES=$2 ASSETS=$3 AARFILES=$4 AARS=$5 CLASSES=$6 GEN=$7 APK=$8 FW=$9
# AARs whose classes are needed but whose res clash with the support library's (aapt v1 refuses them)
SKIP=$(cat "$(dirname "$0")/res-skip.txt")

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-resources.sh: '$tool' not found; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-resources.sh: $FW not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$AARS" "$CLASSES" "$GEN" "$(dirname "$APK")"

# 1 + 2
shopt -s nullglob
for aar in "$AARFILES"/*.aar; do
  d="$AARS/$(basename "$aar" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*'
    done
    touch "$d/.unpacked"
  fi
done

# 3
args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -J "$GEN" -F "$APK")
args+=(-S "$RES")                                   # the app's res first: it wins over the libraries'
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
extra=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  has_res=false
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! grep -qx "$(basename "$d")" <<<"$SKIP"; then
    has_res=true; args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then args+=(-A "$d/assets"); fi
  # an R class for each library with resources: its own code refers to <its package>.R
  if [ -s "$d/R.txt" ] || { [ ! -f "$d/R.txt" ] && $has_res; }; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
fi
echo "aapt ${args[*]}"
exec aapt "${args[@]}"
