#!/usr/bin/env bash
# Runs before javac (mvn generate-sources). Unpacks the AARs that Maven copied to target/aar:
# their classes go on the class path (target/classes, tests' ones to target/test-classes), their
# res/ to Debian's aapt, which makes R for the app and each library and packs the resources and
# assets (with the IEEE OUI registry) into target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$kind/*.aar; do
    dir=$T/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
    [ $kind = main ] || continue
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview's R stays in src/main/java; its ids are pinned by res/values/public.xml
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  done
done
rm -rf $T/assets && mkdir -p $T/assets $T/generated-sources/r
cp -r src/main/assets/. $T/assets/
cp /usr/share/ieee-data/oui.txt $T/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $T/assets \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
