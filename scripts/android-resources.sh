#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, puts their classes on
# the class path and runs aapt over the app's and the libraries' resources. aapt writes R.java
# for the app's package and every library package, and the resource table Robolectric reads.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=()
packages=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    [ $scope = test ] && [ -d $T/aar/$name ] && continue
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (a=$(realpath "$aar") && cd "$dir" && jar xf "$a")
    fi
    [ -f "$dir/classes.jar" ] && (jar=$(realpath "$dir/classes.jar") && cd $dest && jar xf "$jar")
    if [ $scope = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      packages+=("$pkg")
    fi
  done
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T/resources.ap_)
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.pelrilio.imxmessages
PROPS
