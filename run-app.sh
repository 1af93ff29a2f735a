#!/usr/bin/env bash
# Starts the stand-in wallpaper server from stubs/, then the app under Robolectric: LauncherActivity
# opens the home screen, whose wallpaper titles are printed; a screenshot goes to target/home-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/server/WallpaperServer.java 8087 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8087) 2>/dev/null; do sleep 0.3; done
mvn -q --no-transfer-progress -Pstart test
