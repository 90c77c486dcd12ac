// Page links for list:pageNavBar: url ends in "page=", so the page number is appended.
function showPages(current, total, url) {
    var html = "";
    for (var i = 1; i <= total; i++) {
        html += i == current ? " " + i + " " : " <a href=\"" + url + i + "\">" + i + "</a> ";
    }
    return html;
}
