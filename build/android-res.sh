#!/bin/bash
# Called by exec-maven-plugin in generate-sources, from the project's base directory.
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aar-main and target/aar-test,
# 2. puts each AAR's classes.jar on Maven's class path by unpacking it into target/classes
#    (compile/runtime AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
# 3. compiles the app's res/ with every AAR's res/ using Debian's aapt (v1): R.java for the
#    app package and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RES_ARGS=()
PKGS=()
explode() { # $1 = folder of .aar files, $2 = classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ -d "$d/res" ]; then
      # aapt v1 knows <item type="id" name="x"/>, not the <id name="x"/> that newer AARs ship
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      RES_ARGS+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
explode "$T/aar-main" "$T/classes"
explode "$T/aar-test" "$T/test-classes"
mkdir -p "$T/generated-sources/r"
# Debian's framework-res.apk is API 29; androidx.core >= 1.7 declares android:lStar (API 31).
# A tiny extra package named "android" (aapt -x gives it package id 0x01) supplies the
# missing attribute with its real public id, so aapt can resolve it.
FWX="$T/framework-extra"
mkdir -p "$FWX/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$FWX/AndroidManifest.xml"
cat > "$FWX/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -x -f -M "$FWX/AndroidManifest.xml" -S "$FWX/res" -F "$FWX/framework-extra.apk"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# The app's code also imports R from other packages (ad and engine SDKs whose resources the app
# carries): generate the same R for each of them.
PKGS+=(com.unity3d.player com.mopub.unity com.ogury.sdk com.qq.e com.callarex.ad com.od com.tapjoy.android)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK" -I "$FWX/framework-extra.apk" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" \
  2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2)
