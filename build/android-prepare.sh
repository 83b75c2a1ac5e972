#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aars, puts their classes on the
# class path (TARGET/classes) and makes R and TARGET/resources.ap_ from src/main/res with one aapt call.
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(); packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aars-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]+${packages[*]}}:in.co.minedor.pa23")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "${extra#:}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# activity/Manifest.java is in the sources already
find "$target/generated-sources/r" -name Manifest.java -delete
