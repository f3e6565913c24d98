#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: classes.jar -> target/classes,
# res/ -> merged by aapt with the app's res/ into target/app.ap_ (+ R.java for the app and every AAR package).
set -euo pipefail
cd "$(dirname "$0")"
T=target; rm -rf $T/aar-x $T/generated-sources/aapt; mkdir -p $T/classes $T/generated-sources/aapt src/main/assets
S=(); P=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d $T/classes
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither aapt2's <id name=".."/> nor API 31's android:lStar (framework-res.apk is API 29)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    S+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
