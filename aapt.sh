#!/bin/bash
# Builds target/resources.apk from src/main/res with the ids R.java gives, and writes
# Robolectric's test_config.properties pointing at it. Usage: aapt.sh TARGET_DIR
set -euo pipefail
cd "$(dirname "$0")"
out=$1
work=$out/aapt
rm -rf "$work"
mkdir -p "$work" "$out/test-classes/com/android/tools"
awk '/static final class/ { type = $5 }
     type != "styleable" && /static final int [A-Za-z0-9_]+ = [0-9]+;/ {
         v = $7; sub(";", "", v); printf "com.daltezo.gmbh:%s/%s = 0x%08x\n", type, $5, v }' \
    src/main/java/com/daltezo/gmbh/R.java >"$work/ids.txt"
aapt2 compile --dir src/main/res -o "$work/res.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --stable-ids "$work/ids.txt" -o "$out/resources.apk" "$work/res.zip"
cat >"$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.daltezo.gmbh
PROPS
