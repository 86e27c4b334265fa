#!/usr/bin/env bash
# Builds, then starts the stand-in game with the mod in MicroEmulator's window.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath
exec java -Dfile.encoding=ISO-8859-1 -cp "target/classes:$(cat target/classpath)" \
  org.microemu.app.Main coreLG.TerrainMidlet --propertiesjad src/main/resources/trajectory.jad
