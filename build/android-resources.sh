#!/bin/sh
# Puts each AAR's classes on the class path (target/classes) and links the AARs' resources and
# src/main/res with Debian's aapt2 into the R classes and the resource package that Robolectric reads.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-flat $T/gen
mkdir -p $T/aar $T/res-flat $T/gen $T/classes
libs=""
pkgs="com.pelmenex.lib_common:com.pelmenex.my_module"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  rm -rf $T/classes/META-INF
  # The support library stands beside androidx for ARouter's classes alone; its resources are androidx's.
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-flat/$name.zip
    libs="$libs $T/res-flat/$name.zip"
  fi
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay $libs -R $T/res-flat/app.zip \
  --extra-packages "$pkgs" --java $T/gen -o $T/app.ap_
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
