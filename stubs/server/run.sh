#!/bin/sh
# Compiles and starts the stand-in of the app's server (src/stub/CytarenStubServer.java) on 127.0.0.1.
# Usage: stubs/server/run.sh [PORT] [--empty]   (PORT defaults to 8089; --empty starts without the seed account)
set -e
here=$(cd "$(dirname "$0")" && pwd)
out="$here/build"
mkdir -p "$out"
javac -d "$out" "$here/src/stub/CytarenStubServer.java"
port=${1:-8089}
[ $# -gt 0 ] && shift
exec java -cp "$out" stub.CytarenStubServer "$port" "$@"
