#!/usr/bin/env bash
# Copies the sources that the build takes (src/main/java less build/excluded.txt) to target/src-main,
# unpacks the AAR dependencies (classes into target/classes) and links all resources with aapt2.
set -euo pipefail
shopt -s nullglob
t=target; fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/src-main; mkdir -p $t/src-main
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' build/excluded.txt | sed '/^$/d') \
  | while IFS= read -r f; do mkdir -p "$t/src-main/$(dirname "$f")"; cp "src/main/java/$f" "$t/src-main/$f"; done
rm -rf $t/aar $t/flat; mkdir -p $t/aar $t/flat $t/classes $t/generated-sources/r
pkgs=(); overlays=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n; mkdir -p "$d"; (cd "$d" && jar xf "../../../$a")
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aar/$n/classes.jar") && rm -rf $t/classes/META-INF
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$t/flat/$n.zip"
    overlays+=(-R "$t/flat/$n.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
java -cp "$t/tools/*" build/Jetify.java $t/classes
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -I $fw --manifest src/main/AndroidManifest.xml -o $t/resources.ap_ --java $t/generated-sources/r \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${overlays[@]}" -R $t/flat/app.zip -A src/main/assets
mkdir -p $t/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lorlero.pm\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
mkdir -p $t/test-classes
for a in $t/test-aars/*.aar; do (cd $t/test-classes && jar xf "../../$a" classes.jar && jar xf classes.jar && rm -rf classes.jar META-INF); done
