#!/bin/sh
# Stand-in for the vendor's SMTP server: GreenMail standalone takes SMTP on localhost:3025
# and prints every mail it receives.
set -e
cd "$(dirname "$0")/.."
mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target
exec java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.verbose \
    -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 \
    -jar target/greenmail-standalone-1.6.15.jar
