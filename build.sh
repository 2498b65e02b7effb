#!/bin/sh
set -e
# Links the resources and manifest with aapt2, compiles the Java, then checks each job.
t=target j=com/Evvanix/MedievalJapan
rm -rf $t; mkdir -p $t/classes
aapt2 compile --dir src/main/res -o $t/res.zip
aapt2 link $t/res.zip --manifest src/main/AndroidManifest.xml --java $t -o $t/app.apk \
  -I /usr/share/android-framework-res/framework-res.apk
javac -d $t/classes src/main/java/$j/*.java
b=$(aapt2 dump badging $t/app.apk)
k=$(javap -constants $t/classes/$j/BuildConfig.class | tr -d '"')
ids() { grep -E 'final (class|int)' $1 | tr -d ' '; }
v() { echo "$k" | sed -n "s/.* $1 = \(.*\);/'\1'/p"; }
p=0 f=0
check() { if eval "$2"; then p=$((p+1)); else f=$((f+1)); echo "FAILED: $1"; fi; }
check ids '[ "$(ids $t/$j/R.java)" = "$(ids src/main/java/$j/R.java)" ]'
check identity 'echo "$b" | grep -qF "package: name=$(v APPLICATION_ID) versionCode=$(v VERSION_CODE) versionName=$(v VERSION_NAME)"'
check start 'echo "$b" | grep -q "^launchable-activity: name="'
echo "$p passed, $f failed"; [ $f = 0 ]
