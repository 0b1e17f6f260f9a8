// Stand-in for MuPDF's viewer (its native core cannot run here): a link of kind Remote on a page (the stand-in
// core finds no links, so none is ever made).
package com.torvanor.hualan.mobileclassparents;

public class LinkInfoRemote {
}
