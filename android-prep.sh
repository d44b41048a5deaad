#!/bin/bash
# Run by Maven in generate-sources with the local repository as $1: unpacks the aars that the build
# uses (the support library's classes into target/classes, Robolectric's two test aars beside them)
# and makes R and the resource apk from src/main/res and appcompat-v7's res with Debian's aapt.
set -e
mkdir -p target/aar target/gen target/classes
for aar in "$1"/com/android/support/*/25.3.1/*.aar "$1"/androidx/test/monitor/1.8.0/*.aar \
           "$1"/androidx/test/espresso/espresso-idling-resource/3.7.0/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
done
for dir in target/aar/*-25.3.1; do
  (cd target/classes && jar xf "../../$dir/classes.jar")
done
aapt package -f -m --auto-add-overlay -J target/gen -M src/main/AndroidManifest.xml -S src/main/res \
  -S target/aar/appcompat-v7-25.3.1/res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat -F target/ghost.ap_
