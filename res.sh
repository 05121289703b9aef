#!/bin/sh
# Unpacks the AARs that copy-dependencies put in target/aars into target/classes, and makes with
# aapt target/resources.ap_, the resources Robolectric loads, and the libraries' R classes.
set -e
cd target
rm -rf aar && mkdir aar
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
  done
done
# aapt v1 does not know aapt2's shorthand <id name="x"/>
find aar -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' {} +
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res \
  $(for r in aar/*/res; do if [ -d "$r" ]; then printf ' -S %s' "$r"; fi; done) \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd: -)" \
  -J generated-sources/r -F resources.ap_
# The app's R is src/main/java/de/zalvonia/DetachedAuth/R.java, its ids pinned by res/values/public.xml
rm generated-sources/r/de/zalvonia/DetachedAuth/R.java
javac -d classes $(find generated-sources/r -name R.java)
