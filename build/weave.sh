#!/usr/bin/env bash
# Binary weaving after javac/kotlinc (process-classes): the aspects in com.lorlero.pm.aop are woven into
# the app's own classes, i.e. the packages that target/src-main declares; the library classes that
# res.sh unpacked into target/classes are left alone. $1: the compile classpath.
set -euo pipefail
t=target; rm -rf $t/weave-in; mkdir -p $t/weave-in
grep -rhoE '^package +[A-Za-z0-9_.]+' $t/src-main | awk '{print $2}' | tr . / | sort -u \
  | (cd $t/classes && while read -r p; do find "$p" -maxdepth 1 -name '*.class' 2>/dev/null || true; done) \
  | (cd $t/classes && xargs -r cp --parents -t ../weave-in)
# classes that already carry woven code (decompiled woven classes such as AboutActivity, or woven
# by an earlier run) are not woven again
{ grep -rlZ --include='*.class' 'org/aspectj/runtime/reflect/Factory' $t/weave-in || true; } | xargs -0 -r rm
java -cp "$t/ajc/*" org.aspectj.tools.ajc.Main -17 -Xlint:ignore -inpath $t/weave-in -d $t/classes -classpath "$1"
