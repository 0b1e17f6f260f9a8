/*
 * Visitor base for three link-info kinds; each subclass handles remote, internal and external
 * links.
 */
package com.torvanor.hualan.mobileclassparents;

/**
 * LinkInfo Visitor
 */
public abstract class LinkInfoVisitor {
    public abstract void visitRemote(LinkInfoRemote li);
    public abstract void visitInternal(LinkInfoInternal li);
    public abstract void visitExternal(LinkInfoExternal li);
}
