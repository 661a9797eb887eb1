#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the .aar libraries that copy-dependencies placed in
# target/aar (the app's, whose classes join target/classes as they would join the app) and
# target/aar-test (the tests'), then builds R for the app and each library, and the resource
# package that Robolectric loads, in one aapt run so that their ids match.
set -e
generated=target/generated-sources/r
mkdir -p "$generated" target/res target/classes target/test-classes
resources=(-S src/main/res)
packages=
unpack() { # unpack AAR CLASSES_DIR
    rm -rf "${1%.aar}" && unzip -q "$1" -d "${1%.aar}"
    unzip -q -o "${1%.aar}/classes.jar" -d "$2"
}
for aar in target/aar/*.aar; do
    unpack "$aar" target/classes
    [ -d "${aar%.aar}/res" ] && resources+=(-S "${aar%.aar}/res")
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml"):
done
for aar in target/aar-test/*.aar; do
    unpack "$aar" target/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages%:}" -J "$generated" \
    -M src/main/AndroidManifest.xml "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_
