# Prints <public> lines for every int constant of a hand-written R.java (styleable skipped).
# usage: awk -f tools/r2public.awk src/main/java/com/galrotro/android/vissapi/R.java
/class [a-z_]+[ \t]*\{/ { match($0, /class [a-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6); next }
type != "styleable" && /static final int [A-Za-z0-9_]+[ \t]*=[ \t]*0x7f[0-9a-fA-F]+/ {
  match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
  match($0, /0x7f[0-9a-fA-F]+/); id = substr($0, RSTART, RLENGTH)
  printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, id
}
