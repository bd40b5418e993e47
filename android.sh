#!/usr/bin/env bash
# Maven cannot put an .aar on a classpath: unpack them into target/(test-)classes, then aapt writes R.java
# for the app and every aar, the resource apk, and the config through which Robolectric finds them.
set -e
T=target; X=$T/aar/unpacked; res=(); pkgs=()
rm -rf $X; mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$a")"); d=$X/$(basename "$a" .aar); out=$T/classes
  unzip -q -o "$a" -d "$d"
  [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [ "$scope" = test ] || [ ! -d "$d/res" ] && continue
  # Debian's aapt rejects <id name="x"/>
  sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
  res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.hycalendar.rilimodule
END
