#!/usr/bin/env bash
# Starts the stand-in dedicated server with both mods in the run folder (default ./run).
# Build first with `mvn -B install` (see README).
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
cp=""
for m in stubs 001_bettercoppergolem 002_galderen; do
  [ -d "$root/$m/target/classes" ] && cp="$cp:$root/$m/target/classes:$(cat "$root/$m/target/classpath.txt")"
done
run=$(realpath -m "${1:-run}")
mkdir -p "$run"
cd "$run"
exec "$JAVA_HOME/bin/java" -javaagent:"$root/stubs/target/stubs-1.0.jar" -cp "${cp#:}" net.minecraft.server.Main "$run"
