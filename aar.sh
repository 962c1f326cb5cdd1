#!/bin/sh
# Unpacks each AAR given (its classes.jar into target/classes), then has aapt make the R classes
# for the app and each AAR's package, and the resource apk that Robolectric reads.
set -e
t=target; rm -rf $t/aar $t/gen; mkdir -p $t/aar $t/gen $t/classes
res=; pkgs=; n=0
for a in "$@"; do
  n=$((n+1)); d=$t/aar/$n; unzip -qo "$a" -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m -J $t/gen -F $t/app.apk -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --auto-add-overlay --extra-packages ${pkgs#:}
find $t/gen -name Manifest.java -delete
