#!/bin/bash
# Regenerates the Java of the protobuf messages under src/main/proto (part proto) into
# src/main/java. The generator matches the runtime in pom.xml (protobuf-lite 3.0.1, the old lite
# API): protoc 3.0.0 with protoc-gen-javalite 3.0.0, both from Maven Central. Those two programs
# exist for linux-x86_64 only, so the build does not run this: the generated Java is committed, and
# this script is run by hand on an x86_64 machine after a .proto file changes.
# RalteDorTGroupBase.proto and RalteDorPBBase.proto describe classes of the first commit that are
# kept as they are; they are imported, never generated.
set -e
cd "$(dirname "$0")/.."
V=3.0.0
D=$PWD/target/protoc
mkdir -p "$D"
for a in protoc protoc-gen-javalite; do
  mvn -q -B dependency:copy -Dartifact=com.google.protobuf:$a:$V:exe:linux-x86_64 -DoutputDirectory="$D"
done
chmod +x "$D"/*.exe
cd src/main/proto
find . -name '*.proto' ! -name RalteDorTGroupBase.proto ! -name RalteDorPBBase.proto | sed 's|^\./||' | sort |
  xargs "$D/protoc-$V-linux-x86_64.exe" --plugin=protoc-gen-javalite="$D/protoc-gen-javalite-$V-linux-x86_64.exe" \
    --javalite_out=../java -I .
