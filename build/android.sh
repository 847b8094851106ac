#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars onto the class path (test-only ones into
# target/test-classes), jetifies the pre-androidx ones, and runs Debian's aapt to make R and the
# resource apk that Robolectric loads (through com/android/tools/test_config.properties).
set -e
FRAMEWORK=$1
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(); PKGS=()
TOOLS=$(ls $T/tools/*.jar | tr '\n' ':')
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aar/$name
  unzip -q -o "$aar" -d "$d"
  case $name in
    *rxlifecycle-components*|*scwang90*|*arouter-api*) java -cp "$TOOLS" build/Jetify.java "$d/classes.jar" ;;
  esac
  case $name in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 refuses a format= on android: attributes inside declare-styleable.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +
    RES+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}"):cn.calrorix.hh.base:x.lib
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" --extra-packages "$EXTRA" "${ASSETS[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.aidu.chat.app
PROPS
