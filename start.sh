#!/usr/bin/env bash
# Builds, starts the stand-in news server, then the stand-in game with the mod in MicroEmulator's window.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath
CP="target/classes:$(cat target/classpath)"
java -Djava.awt.headless=true -cp "$CP" news.NewsServer &
trap "kill $!" EXIT
java -Dfile.encoding=ISO-8859-1 -cp "$CP" \
  org.microemu.app.Main coreLG.TerrainMidlet --propertiesjad src/main/resources/trajectory.jad
