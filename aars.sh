#!/usr/bin/env bash
# Joins the AARs in $1 to the build in $2: their classes go into target/classes, and
# aapt makes R for this app and for every AAR package that has resources, plus the resource
# apk that Robolectric loads.
set -euo pipefail
aars=$1 target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ "$file" -nt "$aar" ] && rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
