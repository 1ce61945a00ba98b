#!/usr/bin/env bash
# Unzips the AARs that the dependency plugin copied into target/aar, puts their classes where javac
# and the tests see them, and makes R.java and the packaged resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
for aar in "$t"/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
done
mkdir -p "$t/classes" "$t/generated-sources/r"
for lib in actionbarsherlock multidex volley; do
    unzip -qo "$t/aar/$lib/classes.jar" -d "$t/classes"
done
rm -rf "$t/classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$t/aar/actionbarsherlock/res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" \
    --extra-packages com.actionbarsherlock:com.pelsavio.tmmssuite:com.pelsavio.tmmssuite.consumer.antitheft:com.pelsavio.tmmssuite.consumer.antispam.action:com.pelsavio.tmmssuite.consumer.antitheft.ui:com.pelsavio.tmmssuite.core.sys:com.pelsavio.tmmssuite.ext.wtp.resource:com.pelsavio.tmmssuite.featurecontrol:com.pelsavio.tmmssuite.gpblocker:com.pelsavio.tmmssuite.ikb:com.pelsavio.tmmssuite.util \
    -F "$t/resources.ap_"
