#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (no Android SDK here): unpacks the AARs, keeps every id of
# src/main/java/com/pelverio/app/fenqiyi/R.java through a generated public.xml, and writes the library R classes.
# Assets are added to the apk with jar afterwards (aapt refuses the Chinese asset names).
# R.anim is not pinned: this aapt needs resource type 0x01 to be attr, so anim moves to a free type id.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
RJAVA=src/main/java/com/pelverio/app/fenqiyi/R.java
rm -rf $T/aar $T/merged-assets $T/public-res $T/pass1 $T/generated-sources/r
mkdir -p $T/aar $T/merged-assets $T/public-res/values $T/pass1 $T/generated-sources/r $T/classes $T/test-classes

unpack() { # $1 aar, $2 classes folder
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || :; fi
  done
  return 0
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

RES=() PKGS=(com.nortanor)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)

aapt_run() { # $1 R.txt folder, $2 R source folder, then extra -S
  local out=$1 src=$2; shift 2
  aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
    "$@" -S src/main/res "${RES[@]}" -F $T/resources.ap_ -m -J "$src" \
    --output-text-symbols "$out" --non-constant-id --extra-packages "$EXTRA"
}
# pass 1: which resources exist
aapt_run $T/pass1 $T/pass1
# R.java fields as "type name value"
awk '/public static final class/ {t=$5} /public static final int/ {gsub(/;/,""); print t, $5, $7}' $RJAVA > $T/rjava.txt
awk '$1=="int" && $2!="styleable" {print $2, $3}' $T/pass1/R.txt > $T/pass1/defined.txt
awk -v OFS='' '
  FNR==NR { def[$1" "$2]=1; if (!($1 in first)) first[$1]=$2; next }
  $1!="anim" { used[substr($3,5,2)]=1; tb[$1]=substr($3,5,2) }
  $1=="id" { print "  <item type=\"id\" name=\"", $2, "\"/>"; }
  $1!="anim" && (def[$1" "$2] || $1=="id") { n=$2; if ($1=="style") gsub(/_/,".",n);
    pinned[$1]=1; print "  <public type=\"", $1, "\" name=\"", n, "\" id=\"", $3, "\"/>" }
  END {
    next_t=2
    for (t in first) if (!(t in pinned)) {
      if (t=="attr") b=1; else if (t in tb) b=("0x" tb[t])+0; else { while ((k=sprintf("%02x",next_t)) in used) next_t++; b=next_t++ }
      n=first[t]; if (t=="style") gsub(/_/,".",n)
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, n, b
    }
  }' $T/pass1/defined.txt $T/rjava.txt > $T/public.body
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat $T/public.body; echo '</resources>'; } \
  > $T/public-res/values/public.xml
# pass 2: the real build, ids pinned
aapt_run $T $T/generated-sources/r -S $T/public-res
rm -f $T/generated-sources/r/com/pelverio/app/fenqiyi/R.java
rm -rf $T/apk-assets && mkdir -p $T/apk-assets && cp -r $T/merged-assets $T/apk-assets/assets
jar uMf $T/resources.ap_ -C $T/apk-assets assets
# every pinned field of R.java must keep its value
awk 'FNR==NR { if ($1=="int") v[$2" "$3]=$4; next }
  $1!="anim" && ($1" "$2) in v && v[$1" "$2]!=$3 { print "id changed: " $1 "." $2 " " $3 " -> " v[$1" "$2]; bad=1 }
  END { exit bad }' $T/R.txt $T/rjava.txt
