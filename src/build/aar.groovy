// Runs inside Maven (gmavenplus-plugin "execute", phase generate-sources), with `project` and `log` bound.
//
// 1. Every resolved dependency of type "aar" (compile and test scope, transitive ones included) is
//    unzipped once to target/aar/<groupId>/<artifactId>-<version>/, and the resolved Artifact is
//    re-pointed at its classes.jar with a handler that says "add to class path". Maven resolves a
//    project's dependencies once per build, so kotlin-maven-plugin, maven-compiler-plugin and surefire
//    all see the AAR classes as ordinary jars afterwards. (Maven 3.x behaviour; checked on 3.8.7.)
// 2. aapt (Debian package "aapt", with -I framework-res.apk from "android-framework-res") builds
//    R.java for the app package and every library package, and the resources .ap_ Robolectric loads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

// POM <properties>, overridable with -Dkey=value
def props = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File manifest = new File(props['android.manifest'])
File appRes = new File(props['android.res'])
File rDir = new File(props['android.r.dir'])
File apk = new File(props['android.resources.apk'])
File frameworkRes = new File(props['android.framework.res'])
String aapt = props['android.aapt'] ?: 'aapt'
if (!frameworkRes.isFile()) throw new IllegalStateException("${frameworkRes} missing: apt-get install android-framework-res")

def classpathHandler = new DefaultArtifactHandler('aar')
classpathHandler.extension = 'aar'
classpathHandler.language = 'java'
classpathHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name).canonicalFile
            if (!out.path.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}

def mainAarDirs = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}${a.classifier ? '-' + a.classifier : ''}")
    File stamp = new File(dir, '.unpacked')
    File aarFile = a.file
    if (aarFile.name.endsWith('.aar') && (!stamp.exists() || stamp.lastModified() < aarFile.lastModified())) {
        dir.deleteDir()
        unzip(aarFile, dir)
        stamp.text = aarFile.path
    }
    File classesJar = new File(dir, 'classes.jar')
    if (!classesJar.exists()) {   // an AAR without code: give Maven an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classesJar)).close()
    }
    a.file = classesJar
    a.artifactHandler = classpathHandler
    // libs/*.jar inside an AAR are not handled (none in the support library); add them as dependencies if needed.
    if (new File(dir, 'libs').list()?.any { it.endsWith('.jar') }) log.warn("AAR ${a} has libs/*.jar: not on the class path")
    if (a.scope != 'test') mainAarDirs << dir
}

// ---- aapt ----
def pkgOf = { File m ->
    def matcher = (m.getText('UTF-8') =~ /(?s)<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/)
    matcher.find() ? matcher.group(1) : null
}
String appPackage = pkgOf(manifest)
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', frameworkRes.path, '-J', rDir.path, '-F', apk.path]
def inputs = [manifest, frameworkRes]
if (appRes.isDirectory()) { cmd += ['-S', appRes.path]; inputs << appRes }      // first -S wins: app before libraries
File appAssets = props['android.assets'] ? new File(props['android.assets']) : null
if (appAssets?.isDirectory()) { cmd += ['-A', appAssets.path]; inputs << appAssets } // Robolectric 4.18 reads assets from the .ap_
def extraPackages = new LinkedHashSet<String>()
mainAarDirs.each { File d ->
    File res = new File(d, 'res')
    if (res.isDirectory() && res.list().length > 0) { cmd += ['-S', res.path]; inputs << res }
    File assets = new File(d, 'assets')
    if (assets.isDirectory() && assets.list().length > 0) { cmd += ['-A', assets.path]; inputs << assets }
    File rTxt = new File(d, 'R.txt')
    File m = new File(d, 'AndroidManifest.xml')
    if (rTxt.exists() && rTxt.length() > 0 && m.exists()) {           // library with resources: needs its own R class
        String p = pkgOf(m)
        if (p && p != appPackage) extraPackages << p
    }
}
// R classes for packages of former library modules whose sources/res were merged into this one
(props['android.extra.r.packages'] ?: '').split(/[:,\s]+/).findAll { it }.each { extraPackages << it }
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]

File cmdStamp = new File(apk.path + '.cmd')
long newestInput = 0L
inputs.each { File f ->
    if (f.isDirectory()) f.eachFileRecurse { newestInput = Math.max(newestInput, it.lastModified()) }
    newestInput = Math.max(newestInput, f.lastModified())
}
String cmdLine = cmd.join(' ')
if (apk.exists() && cmdStamp.exists() && cmdStamp.text == cmdLine && newestInput < apk.lastModified()
        && new File(rDir, appPackage.replace('.', '/') + '/R.java').exists()) {
    log.info("aapt: resources up to date (${apk})")
} else {
    rDir.mkdirs(); apk.parentFile.mkdirs()
    log.info("aapt: " + cmdLine)
    def proc
    try {
        proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    } catch (IOException e) {
        throw new IllegalStateException("cannot run '${aapt}': apt-get install aapt (${e.message})")
    }
    proc.inputStream.eachLine { log.info("aapt> " + it) }
    int rc = proc.waitFor()
    if (rc != 0) throw new IllegalStateException("aapt failed (exit ${rc})")
    cmdStamp.text = cmdLine
}
project.addCompileSourceRoot(rDir.path)

// ---- sources: stubs/ (library stand-ins, backend stand-in) and src/main/java less outside-build.txt ----
// outside-build.txt names the first-commit source files still outside the build, one a line, "path  # why".
File srcMain = new File(project.basedir, 'src/main/java')
File outsideList = new File(project.basedir, 'outside-build.txt')
Set<String> outside = (outsideList.exists() ? outsideList.readLines('UTF-8') : [])
        .collect { it.split('#')[0].trim() }.findAll { it } as Set
File srcCopy = new File(target, 'src-main')
srcCopy.deleteDir()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = srcMain.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (!outside.contains('src/main/java/' + rel)) {
        File o = new File(srcCopy, rel)
        o.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), o.toPath())
    }
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(srcCopy.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
