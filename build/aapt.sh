#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, fixes their res/ for
# aapt v1 and builds the app's resources: R.java for the app and every library, and app.ap_.
# Usage: build/aapt.sh TARGET_DIR FRAMEWORK_RES_APK R_DIR
set -euo pipefail
target=$1 framework=$2 rdir=$3
work=$target/aar-work log=$target/aapt.log
rm -rf "$work" "$rdir"
mkdir -p "$work" "$rdir" "$target/classes" "$target/test-classes"

packages=() resdirs=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$work/$name"
  [ -f "$work/$name/classes.jar" ] && unzip -q -o "$work/$name/classes.jar" -d "$target/classes"
  if [ -s "$work/$name/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)")
  fi
  [ -d "$work/$name/res" ] || continue
  fixed=$work/res-$name
  mkdir -p "$fixed"
  for dir in "$work/$name/res"/*/; do
    qualifier=$(basename "$dir")
    # Resources for API 30 and up use attributes that the framework-res.apk of aapt v1 lacks.
    if [[ $qualifier =~ -v([0-9]+) ]] && (( BASH_REMATCH[1] >= 30 )); then continue; fi
    cp -r "$dir" "$fixed/$qualifier"
  done
  find "$fixed" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find "$fixed" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  resdirs+=(-S "$fixed")
done

for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$work/test-$name"
  [ -f "$work/test-$name/classes.jar" ] && unzip -q -o "$work/test-$name/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$target/app.ap_" > "$log" 2>&1; then
  cat "$log" >&2
  exit 1
fi
