#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes (less two push-SDK classes whose names clash with
# packages of the project's own sources) (target/aar-classes, put on the class path by the pom), fixes their resources for
# Debian's aapt, and runs aapt to write the R classes and the resource apk that Robolectric loads.
set -euo pipefail
BASE="$1"; OUT="$2"
PKG=feka.game.coins
# R packages that the code imports besides the app's own
EXTRA="feka.game.coins.common:com.daltedex.ads.naga:com.daltedex.business:com.daltedex.tark.privacy:com.daltedex.tark.windmill:com.compat:com.gbmx.aw:com.qq.e:com.ss.android.socialbase.appdownloader:com.eldedor.android.mediation:com.eldedor.android.mediation.impl.tt:com.eldedor.android.mediation.impl.tc:com.colibrow.daltedex.monitorcompat2"
mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
RES_ARGS=()
for aar in "$OUT"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$OUT/aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ -d "$dir/res" ] && python3 "$BASE/tools/aapt1-fix-res.py" "$dir/res"
    touch "$dir"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -x 'META-INF/MANIFEST.MF' 'anet/channel/f.class' 'com/alibaba/sdk/android/httpdns/a.class' -d "$OUT/aar-classes" 2>/dev/null
  done
  if [ -d "$dir/res" ]; then
    RES_ARGS+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$OUT/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$OUT/resources.ap_"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
